/*
 * Landscape variant of the classic share platform page; creation is left to the parent, and only
 * the adapter factory is overridden.
 */
package com.galnovik.europcar.share.themes.classic.land;

import com.galnovik.europcar.share.OnekeyShareThemeImpl;
import com.galnovik.europcar.share.themes.classic.PlatformPage;
import com.galnovik.europcar.share.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns the landscape adapter bound to this page for the cells the parent passes in.
     */
    protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
        return new PlatformPageAdapterLand(this, cells);
    }
}
