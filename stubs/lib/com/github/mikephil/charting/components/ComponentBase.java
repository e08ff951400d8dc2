// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: what every
// chart part has.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
