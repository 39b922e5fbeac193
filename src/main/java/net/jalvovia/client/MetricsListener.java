/*
 * OkHttp EventListener subtype with no members; every hook keeps EventListener's no-op default.
 */
package net.jalvovia.client;

import okhttp3.EventListener;

public class MetricsListener extends EventListener {
}
