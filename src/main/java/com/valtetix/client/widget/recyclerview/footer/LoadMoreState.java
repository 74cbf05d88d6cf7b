/*
 * Footer states passed as plain ints; with SOURCE retention the IntDef only lets lint check that
 * arguments are one of these four values.
 */
package com.valtetix.client.widget.recyclerview.footer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        LoadMoreState.STATE_LOADING,
        LoadMoreState.STATE_SUCCESS,
        LoadMoreState.STATE_FAILED,
        LoadMoreState.STATE_END
})
@Retention(RetentionPolicy.SOURCE)
public @interface LoadMoreState {
    int STATE_LOADING = 10;
    int STATE_SUCCESS = 11;
    int STATE_FAILED = 12;
    int STATE_END = 13;
}
