package app.core;

/**
 * The server environment that the payment SDK's requests and HTTP clients are made for: its title
 * (named in the log line about a response's debug header) and its subtitle (handed on to
 * HttpClientFactory by HttpCallClient).
 */
public interface TextLabels {
    String getTitle();

    String getSubtitle();
}
