/*
 * A showcaseview Target that points at one toolbar menu item. Each getPoint call looks the item's
 * view up by id inside the toolbar and returns the point a ViewTarget computes for that view.
 * Because the lookup happens on each call, the item only has to exist when the point is requested.
 */
package com.evravan.jewelflowpro.helper;

import android.graphics.Point;
import android.support.annotation.IdRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ToolbarActionItemTarget implements Target {

    private final Toolbar toolbar;
    private final int menuItemId;

    public ToolbarActionItemTarget(Toolbar toolbar, @IdRes int menuItemId) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
    }

    @Override
    public Point getPoint() {
        View menuItemView = toolbar.findViewById(menuItemId);
        return new ViewTarget(menuItemView).getPoint();
    }
}
