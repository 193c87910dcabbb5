/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore): one document and its fields.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot {

    private final String id;
    private final JSONObject fields;

    QueryDocumentSnapshot(String id, JSONObject fields) {
        this.id = id;
        this.fields = fields;
    }

    public String getId() {
        return id;
    }

    public String getString(String field) {
        // Non-strings return as text; Firestore throws instead.
        return fields.isNull(field) ? null : fields.optString(field);
    }
}
