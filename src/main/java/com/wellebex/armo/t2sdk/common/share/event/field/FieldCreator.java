package com.wellebex.armo.t2sdk.common.share.event.field;

import com.wellebex.armo.t2sdk.common.share.dataset.DatasetAttribute;

/**
 * Makes dataset cells for one kind of dataset.
 */
public class FieldCreator {

    private final DatasetAttribute attribute;

    private FieldCreator(DatasetAttribute attribute) {
        this.attribute = attribute;
    }

    /** The creator for datasets of this attribute. */
    public static FieldCreator a(DatasetAttribute attribute) {
        return new FieldCreator(attribute);
    }

    /** A cell holding value. */
    public FieldValue a(Object value) {
        return new FieldValue(value);
    }
}
