// Stand-in for ksoap2 (not served by any registry): a text-only element of a reply; toString()
// is its text.
package org.ksoap2.serialization;

public class SoapPrimitive {
    final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
