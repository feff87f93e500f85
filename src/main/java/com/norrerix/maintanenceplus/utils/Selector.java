package com.norrerix.maintanenceplus.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps one selected item: selecting another one calls onUnselect for the old and onSelect for the new.
 */
public class Selector<T> {
    private final Function1<T, Unit> onSelect;
    private final Function1<T, Unit> onUnselect;
    private T selected;

    public Selector(Function1<T, Unit> onSelect, Function1<T, Unit> onUnselect) {
        this.onSelect = onSelect;
        this.onUnselect = onUnselect;
    }

    public T getSelected() {
        return selected;
    }

    public void setSelected(T selected) {
        if (this.selected != selected) {
            onUnselect.invoke(this.selected);
        }
        this.selected = selected;
        onSelect.invoke(selected);
    }
}
