/*
 * Stand-in for Cloud Firestore (see FirebaseFirestore): the documents of one read.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;

public class QuerySnapshot extends ArrayList<QueryDocumentSnapshot> {
}
