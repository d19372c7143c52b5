/*
 * Carries a sign-in outcome, a success flag and a Google account, as a Serializable Intent extra.
 * Default serialization writes the flag; the account, which is only Parcelable, is written by hand
 * as the byte array of a Parcel holding it. readObject undoes writeObject in the same order, so
 * the two must keep matching steps.
 */
package com.milato.googleplayservices;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Sent back by MyGoogleSignIn as the "result" extra. The account is Parcelable, not Serializable,
 * so it is written as its parcel bytes when the Intent is parcelled.
 */
public class Result implements Serializable {

    private boolean status;
    /**
     * Transient, so defaultWriteObject skips it; writeObject and readObject carry it as parcel
     * bytes instead.
     */
    private transient GoogleSignInAccount signedInAccount;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public GoogleSignInAccount getSignedInAccount() {
        return signedInAccount;
    }

    public void setSignedInAccount(GoogleSignInAccount signedInAccount) {
        this.signedInAccount = signedInAccount;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(signedInAccount, 0);
        // The bytes follow the default fields in the stream, which is the order readObject reads
        // them back.
        out.writeObject(parcel.marshall());
        parcel.recycle();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is rewound before the
        // account is read.
        parcel.setDataPosition(0);
        signedInAccount = parcel.readParcelable(GoogleSignInAccount.class.getClassLoader());
        parcel.recycle();
    }
}
