/*
 * Declares a marker interface with no methods, used as a terms view's data source type.
 */
package com.meldelix.hanging;

public interface TermsDataSource {
}
