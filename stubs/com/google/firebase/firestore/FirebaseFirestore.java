/*
 * Stand-in for Cloud Firestore, which no registry serves: a store of JSON files. Each collection
 * is the file <name>.json, an object of documents (id to fields), in the folder that the system
 * property firestore.dir names.
 */
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {

    public static FirebaseFirestore getInstance() {
        // New object each call; Firestore returns one shared instance.
        return new FirebaseFirestore();
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(new File(System.getProperty("firestore.dir", "firestore"), name + ".json"));
    }
}
