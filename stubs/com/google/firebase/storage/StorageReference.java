// Stand-in for the server's StorageReference: a file in FirebaseStorage's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /**
     * Copies at once and returns a task that is already finished, where Firebase transfers in the
     * background.
     */
    private static Task<Void> copy(File from, File to) {
        try {
            if (!from.isFile()) throw new FileNotFoundException(from.getPath());
            to.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> putFile(Uri uri) {
        return copy(new File(uri.getPath()), file);
    }

    public Task<Void> getFile(File destination) {
        return copy(file, destination);
    }

    /**
     * Gives a file: Uri of the local copy, where Firebase gives an https URL.
     */
    public Task<Uri> getDownloadUrl() {
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(new FileNotFoundException(file.getPath()));
    }

    public Task<Void> delete() {
        return file.delete() ? Tasks.forResult(null) : Tasks.forException(new FileNotFoundException(file.getPath()));
    }
}
