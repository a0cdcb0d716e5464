/*
 * Declares an abstract set of hooks into okhttp3 internals: connection pool lookup, dedup and
 * storage, idle checks, address matching, header building, route database access, TLS setup,
 * timeout wrapping and reading a response code from a builder. Callers reach an implementation
 * through the static instance field, so a concrete subclass must be assigned there before any hook
 * is used.
 */
package net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;

import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

public abstract class NetBridge {

    /**
     * Stays null until some code assigns a concrete subclass; nothing in this class sets it.
     */
    public static NetBridge instance;

    public abstract Socket deduplicate(ConnectionPool pool, Address address, StreamAllocation allocation);

    public abstract RealConnection getConnection(ConnectionPool pool, Address address, StreamAllocation allocation, Route route);

    public abstract boolean connectionIdle(ConnectionPool pool, RealConnection connection);

    public abstract void putConnection(ConnectionPool pool, RealConnection connection);

    public abstract boolean addressesMatch(Address first, Address second);

    public abstract void addHeaderLine(Headers.Builder builder, String line);

    public abstract void addHeader(Headers.Builder builder, String name, String value);

    public abstract RouteDatabase routeDatabase(ConnectionPool pool);

    public abstract void applyTls(ConnectionSpec config, SSLSocket socket, boolean fallback);

    public abstract IOException timeoutException(Call call, IOException cause);

    public abstract int responseCode(Response.Builder builder);
}
