package com.wellebex.armo.t2sdk.common.share.dataset;

/**
 * Describes the fields a FieldCreator makes. All fields of this project's datasets are text, so it
 * carries nothing yet.
 */
public class DatasetAttribute {
}
