/*
 * Part of the Firestore stand-in (see FirebaseFirestore): one document of a collection.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;

import java.io.IOException;

public class DocumentReference {

    private final CollectionReference collection;
    private final String id;

    DocumentReference(CollectionReference collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    /** The document's fields; a missing document gives a snapshot with none. */
    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(new DocumentSnapshot(collection.readDocuments().optJSONObject(id)));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}
