package com.sigmob.volley.toolbox;

/**
 * Plain stand-in of the Sigmob SDK's internal error of a failed download (d.i), called members
 * only: a, the server's answer when there was one, holds its HTTP status code in a.a.
 */
public class RequestError extends Exception {

    public final Answer a;

    public RequestError(String message, Answer answer) {
        super(message);
        a = answer;
    }

    public static final class Answer {
        public final int a;

        public Answer(int statusCode) {
            a = statusCode;
        }
    }
}
