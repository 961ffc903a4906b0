/*
 * Declares a model class with no fields or methods.
 */
package com.quavilio.smartapplock.model;

public class ApplockModel {
}
