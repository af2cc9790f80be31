/*
 * Part of the Firestore stand-in (see FirebaseFirestore): one collection of the JSON database.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CollectionReference {

    private final String id;

    CollectionReference(String id) {
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    /** All documents of the collection, in document-id order. */
    public Task<QuerySnapshot> get() {
        try {
            JSONObject documents = readDocuments();
            List<String> ids = new ArrayList<>();
            for (Iterator<String> keys = documents.keys(); keys.hasNext(); ) {
                ids.add(keys.next());
            }
            Collections.sort(ids);
            List<DocumentSnapshot> snapshots = new ArrayList<>();
            for (String documentId : ids) {
                snapshots.add(new DocumentSnapshot(documents.getJSONObject(documentId)));
            }
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** The collection's documents by id; a collection the database lacks has none. */
    JSONObject readDocuments() throws IOException, JSONException {
        JSONObject documents = FirebaseFirestore.readDatabase().optJSONObject(id);
        return documents == null ? new JSONObject() : documents;
    }
}
