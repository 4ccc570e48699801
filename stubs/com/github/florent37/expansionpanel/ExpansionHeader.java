// Stand-in for ExpansionHeader of the expansionpanel library (com.github.florent37), which no
// registry reached here serves: a tap expands or collapses the ExpansionLayout that follows this
// header in its parent.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            ViewGroup parent = (ViewGroup) getParent();
            // Here the layout is the next sibling; the library's header finds it from its
            // expansion_layout attribute.
            View next = parent.getChildAt(parent.indexOfChild(this) + 1);
            if (next instanceof ExpansionLayout) {
                ((ExpansionLayout) next).toggle();
            }
        });
    }
}
