/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore): reads a collection's file. A file that
 * cannot be read or parsed gives a failed task.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

public class CollectionReference {

    private final File file;

    CollectionReference(File file) {
        this.file = file;
    }

    public Task<QuerySnapshot> get() {
        TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        // A missing file fails the task, unlike Firestore, where an empty collection reads as an
        // empty snapshot.
        try {
            JSONObject documents = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            QuerySnapshot snapshot = new QuerySnapshot();
            for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                String id = ids.next();
                snapshot.add(new QueryDocumentSnapshot(id, documents.getJSONObject(id)));
            }
            source.setResult(snapshot);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
