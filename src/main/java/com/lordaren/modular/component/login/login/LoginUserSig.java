package com.lordaren.modular.component.login.login;

/**
 * The signature a logged-in account holds: its login type, its open id and the A2 and B2 tickets
 * (B2 with its key). The B2 ticket is the signature the account's requests carry.
 */
public class LoginUserSig {

    private int type = -1;
    private byte[] openId;
    private byte[] a2;
    private byte[] b2;
    private byte[] b2Key;

    public LoginUserSig() {
    }

    public LoginUserSig(int type, byte[] openId, byte[] a2, byte[] b2, byte[] b2Key) {
        this.type = type;
        this.openId = openId;
        this.a2 = a2;
        this.b2 = b2;
        this.b2Key = b2Key;
    }

    public int getType() {
        return type;
    }

    public byte[] getOpenId() {
        return openId;
    }

    public byte[] getA2() {
        return a2;
    }

    public byte[] getSig() {
        return b2;
    }

    public byte[] getB2Key() {
        return b2Key;
    }
}
