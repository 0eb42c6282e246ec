package net.melsafen.amaroidsdk.download;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import standin.Handler;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTaskTest {
    private static final String BODY = "{\"items\":[\"one\",\"two\",\"three\"]}";
    private final List<String> events = new ArrayList<>();

    @Test
    public void aDeflatedReplyArrivesInflated() throws Exception {
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
            out.write(BODY.getBytes(StandardCharsets.UTF_8));
        }
        StandInServer.start().route("files.example", request ->
                new Handler.Response(200, "application/json", deflated.toByteArray()).header("Content-Encoding", "deflate"));

        // This is a POST carrying one parameter named param; the GET below uses the same URL with
        // no parameters.
        HttpRequest post = new HttpRequest("http://files.example/list", Collections.singletonMap("param", new RequestParam(null, "{}")),
                HttpRequest.HttpMethod.POST);
        assertEquals("[Started, Progress, Completed]", run(new HttpTask(post, this::heard), post));
        HttpRequest get = new HttpRequest("http://files.example/list", null, HttpRequest.HttpMethod.GET);
        assertEquals("[Started, Progress, Completed]", run(new HttpDownloader(get, this::heard), get));
    }

    private void heard(HttpRequest request, HttpEvent event) {
        // Records only the state's class name, so the test compares a list like [Started,
        // Progress, Completed].
        events.add(event.state.getClass().getSimpleName());
    }

    private String run(Downloader task, HttpRequest request) {
        events.clear();
        // Each run gets a fresh output stream, so the body check sees only that task's bytes.
        request.output = new ByteArrayOutputStream();
        task.execute();
        assertEquals(BODY, request.output.toString());
        return events.toString();
    }
}
