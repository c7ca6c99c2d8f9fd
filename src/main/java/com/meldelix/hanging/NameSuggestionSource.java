/*
 * Supplies the names offered as search suggestions.
 */
package com.meldelix.hanging;

import java.util.List;

public interface NameSuggestionSource
{
    public List<String> getSuggestedNames();
}
