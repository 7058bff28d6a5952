/*
 * Stand-in for the Apache HTTP type org.apache.http.HttpEntity that Android devices carry (org.apache.http.legacy)
 * and the JVM host lacks: the JVM's verifier loads it when Volley's HurlStack path is first used.
 * Volley calls its members only on its path for SDK < 9, so it has none.
 */
package org.apache.http;

public interface HttpEntity {
}
