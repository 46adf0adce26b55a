// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner): not the real library.
package com.bigkoo.convenientbanner.holder;

/** Creates a new Holder for each page view the banner needs. */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
