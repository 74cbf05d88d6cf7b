/*
 * Groups two int constants naming the auto and pull trigger modes inside a source-retained
 * annotation type.
 */
package com.valtetix.client.widget.recyclerview.footer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TriggerMode {
    int MODE_AUTO = 0;
    int MODE_PULL = 1;
}
