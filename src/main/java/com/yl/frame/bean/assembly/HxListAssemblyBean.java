package com.yl.frame.bean.assembly;

/**
 * A row of cards that scrolls sideways (type 18).
 */
public class HxListAssemblyBean extends NormalListAssemblyBean {
}
