/*
 * Holds an image URI, a list of linked items and a link URI. A null item list is stored as an
 * immutable empty list instead.
 */
package com.meldelix.hanging;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public class LinkedUriList
{
    private Uri imageUri;
    private List<LinkedUriItem> items;
    private Uri linkUri;

    public LinkedUriList(Uri imageUri, List<LinkedUriItem> items, Uri linkUri)
    {
        this.imageUri = imageUri;

        this.items = items != null ? items : Collections.<LinkedUriItem>emptyList();

        this.linkUri = linkUri;
    }
}
