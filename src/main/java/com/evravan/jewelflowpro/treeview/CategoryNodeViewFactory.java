/*
 * Chooses a row binder by tree level for TreeViewAdapter. The adapter calls getNodeViewBinder once
 * on an empty View to learn a level's layout id, then again with each inflated row.
 */
package com.evravan.jewelflowpro.treeview;

import android.content.Context;
import android.view.View;

import com.evravan.jewelflowpro.treeview.basetree.base.BaseNodeViewBinder;
import com.evravan.jewelflowpro.treeview.basetree.base.BaseNodeViewFactory;

/**
 * Row binders of the category tree: levels 0 to 6 get the First to Seven level binders; deeper
 * levels reuse the seventh.
 */
public class CategoryNodeViewFactory extends BaseNodeViewFactory {

    private Context context;

    public CategoryNodeViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        // Each call builds a new binder. The default branch also catches any level below 0,
        // although the root at -1 is never listed as a row.
        switch (level) {
            case 0:
                return new FirstLevelNodeViewBinder(view, context);
            case 1:
                return new SecondLevelNodeViewBinder(view, context);
            case 2:
                // Level 2 is the only binder made without the Context.
                return new ThirdLevelNodeViewBinder(view);
            case 3:
                return new FourLevelNodeViewBinder(view, context);
            case 4:
                return new FiveLevelNodeViewBinder(view, context);
            case 5:
                return new SixLevelNodeViewBinder(view, context);
            default:
                return new SevenLevelNodeViewBinder(view, context);
        }
    }
}
