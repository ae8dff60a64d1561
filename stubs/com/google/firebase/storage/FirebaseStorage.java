// Stand-in for the server's file storage: files are kept in a folder of this process.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File folder;

    private FirebaseStorage() throws IOException {
        folder = Files.createTempDirectory("storage").toFile();
    }

    public static synchronized FirebaseStorage getInstance() {
        try {
            if (instance == null) instance = new FirebaseStorage();
            return instance;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public StorageReference getReference() {
        return new StorageReference(folder);
    }
}
