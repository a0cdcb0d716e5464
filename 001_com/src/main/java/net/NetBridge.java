package net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

import http.Address;
import http.Call;
import http.ConnectionPool;
import http.Headers;
import http.Response;
import http.Route;
import http.TlsConfig;

import connection.Allocation;
import connection.Connection;
import connection.RouteDatabase;

/**
 * Static hooks into connection internals, reached through instance.
 */
public abstract class NetBridge {

    /**
     * Plain mutable static field; it reads null until an implementation is assigned, so calls
     * through it fail before then.
     */
    public static NetBridge instance;

    public abstract Socket deduplicate(ConnectionPool pool, Address address, Allocation allocation);

    public abstract Connection getConnection(ConnectionPool pool, Address address, Allocation allocation, Route route);

    public abstract boolean connectionIdle(ConnectionPool pool, Connection connection);

    public abstract void putConnection(ConnectionPool pool, Connection connection);

    public abstract boolean addressesMatch(Address first, Address second);

    public abstract void addHeaderLine(Headers.Builder builder, String line);

    public abstract void addHeader(Headers.Builder builder, String name, String value);

    public abstract RouteDatabase routeDatabase(ConnectionPool pool);

    /**
     * The fallback flag is passed through unchanged to the implementation.
     */
    public abstract void applyTls(TlsConfig config, SSLSocket socket, boolean fallback);

    public abstract IOException timeoutException(Call call, IOException cause);

    public abstract int responseCode(Response.Builder builder);
}
