/*
 * Holds one shared ASN.1 object identifier constant, built once when the interface is initialized.
 */
package oid;

import asn1.ObjectIdentifier;

public interface ObjectIdentifiers {
    public static final ObjectIdentifier IDENTIFIER = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
