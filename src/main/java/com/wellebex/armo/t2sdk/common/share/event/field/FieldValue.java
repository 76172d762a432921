package com.wellebex.armo.t2sdk.common.share.event.field;

/**
 * One cell of a dataset row; null reads as "".
 */
public class FieldValue {

    private Object value;

    public FieldValue(Object value) {
        this.value = value;
    }

    public String getString() {
        return value == null ? "" : value.toString();
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
