/*
 * Turns a user XML document into a list of Bundles, one per user element, each mapping a child
 * element's local name to its text. SAX calls startDocument to set up fresh state, then
 * startElement, characters and endElement for each node; the result is read with getParsedUserData
 * after parsing. Hyphens in names become underscores, so first-name is stored as first_name.
 */
package com.meldelix.gwf;

import android.os.Bundle;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Simple SaxParser for the User xml object.
 */
public class UserXmlParser extends DefaultHandler {

    private static final String LOG_TAG = "wwf_userxml";
    private static final String USER = "user";
    private static final String USERS = "users";
    
    StringBuffer mContent;
    private Bundle mData;
    private boolean mUserTag;
    private boolean mParsingElement;
    private boolean mUsersArrayTag;
    private ArrayList<Bundle> mUserData;
    String mElement;
    
    private static final boolean DEBUG_XML = false;
    
    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        // Without this reset, a handler reused for a second parse would return the users from the
        // first one as well.
        mContent = new StringBuffer();
        mData = new Bundle();
        mUserData = new ArrayList<Bundle>();
    }
    
    @Override
    public void startElement (String uri, String localName, String qName, Attributes attributes) throws SAXException {
        
        super.startElement(uri, localName, qName, attributes);
        mParsingElement = true;
        if(USER.equals(localName)) {
            mUserTag = true;
            // Each user starts a new Bundle; elements outside any user write into the Bundle made
            // in startDocument.
            mData = new Bundle();
        } else if(USERS.equals(localName)) {
            mUsersArrayTag = true;
        }
        mElement = localName.trim().replace("-", "_");
        // Seeds the key with an empty string so empty elements still appear, and so characters
        // always takes the append branch.
        mData.putString(mElement, "");
    }
    
    @Override
    public void endElement (String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);
        
        if(USER.equals(localName)) {
            mUserTag = false;
            mUserData.add(mData);
        } else if(USERS.equals(localName)) {
            mUsersArrayTag = false;
        }
        
        mParsingElement = false;
        mContent.setLength(0);
    }
    
    @Override
    public void characters (char ch[], int start, int length) throws SAXException {
        
        super.characters(ch, start, length);
        // Text is kept only between a start tag and the next end tag, so whitespace after a
        // child's end tag is dropped.
        if(mParsingElement == true) {
            mContent.setLength(0);
            mContent.append(ch, start, length);
            if(mData.containsKey(mElement)) {
                // SAX may split one text node across several calls; appending joins "An" and "n"
                // into "Ann".
                mData.putString(mElement, new StringBuilder(mData.get(mElement).toString()).append(mContent.toString()).toString());
            } else {
                mData.putString(mElement, mContent.toString());
            }
            
        } 
    }

    public ArrayList<Bundle> getParsedUserData() {
        // Null until startDocument has run.
        return mUserData;
    }
    
    @Override
    public void endDocument() throws SAXException {
        
    }
}
