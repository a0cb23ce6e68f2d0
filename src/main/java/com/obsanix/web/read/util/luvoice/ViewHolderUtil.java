/*
 * Caches child views by id in a SparseArray stored as the view's tag, so findViewById runs once
 * for each id of each view.
 */
package com.obsanix.web.read.util.luvoice;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    public static <T extends View> T get(View view, int id){
        // This assumes the view's tag holds nothing else, because any other tag object makes this
        // cast fail.
        SparseArray<View> viewHolder=(SparseArray<View>)view.getTag();
        if (viewHolder==null){
            viewHolder=new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView=viewHolder.get(id);
        if (childView==null){
            childView=view.findViewById(id);
            viewHolder.put(id,childView);
        }
        return (T)childView;
    }
}
