// Stand-in: holds the handle of the vendor's native cryptor, which is not available here; the handle stays 0.
package com.lorvatix.mobile.sipcryptor;

import java.io.Serializable;

public class SipCryptor implements Serializable {
    public long handle;

    public void release() {
        handle = 0;
    }
}
