// Stand-in for the IronSource SDK's banner sizes (an ad service, not rebuilt here).
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
