package com.yl.frame.bean.assembly;

/**
 * A list of rows with icon, title and description (type 200).
 */
public class YXListAssemblyBean extends NormalListAssemblyBean {
}
