// Stand-in for ExpansionLayout of the expansionpanel library (com.github.florent37), which no
// registry reached here serves: it starts collapsed, shows or hides its content on toggle() and
// tells every listener the new state.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends FrameLayout {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded = false;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void toggle() {
        expanded = !expanded;
        // Visibility flips at once here, while the library's ExpansionLayout animates the change.
        setVisibility(expanded ? VISIBLE : GONE);
        for (Listener listener : listeners) {
            listener.onExpansionChanged(this, expanded);
        }
    }
}
