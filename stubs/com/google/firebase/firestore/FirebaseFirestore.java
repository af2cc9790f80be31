/*
 * Stand-in for Cloud Firestore, which no registry here serves: a small working replacement with only
 * the members that MainActivity calls. Its database is a JSON file,
 * {"<collection>": {"<document id>": {"<field>": "<string>", ...}, ...}, ...}, named by the system
 * property firestore.data (default stubs/firestore.json). Every get() reads the file again and answers
 * with a play-services-tasks Task, so listeners run on the main thread; a read that can't be done
 * fails the Task with its exception.
 */
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    static JSONObject readDatabase() throws IOException, JSONException {
        String path = System.getProperty("firestore.data", "stubs/firestore.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }
}
