/*
 * Part of the Firestore stand-in (see FirebaseFirestore): the string fields of one document.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class DocumentSnapshot {

    private final JSONObject fields;

    DocumentSnapshot(JSONObject fields) {
        this.fields = fields == null ? new JSONObject() : fields;
    }

    /** The field's value, or null when the document has no such field. */
    public String getString(String field) {
        return fields.has(field) ? fields.optString(field) : null;
    }
}
