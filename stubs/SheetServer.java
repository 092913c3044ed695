package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for Google Sheets, the server Bot2023 downloads each restaurant's menu spreadsheet
 * from as CSV (https://docs.google.com/spreadsheets/d/ID/gviz/tq?... and .../ID/pub?...). It
 * serves the CSV files of a folder, ID.csv for sheet ID, on those two paths and answers 404 to
 * anything else. okhttp's MockWebServer does the serving. Bot2023 is pointed at it with the system
 * property "bandejaoufrj.sheets" set to origin().
 */
public class SheetServer extends Dispatcher {

    private static final Pattern SHEET_PATH = Pattern.compile("/spreadsheets/d/([^/]+)/(gviz/tq|pub)");

    private final File folder;
    private final MockWebServer server = new MockWebServer();

    public SheetServer(File folder) throws IOException {
        this.folder = folder;
        server.setDispatcher(this);
        server.start();
    }

    /** Scheme, host and port, to put in place of https://docs.google.com. */
    public String origin() {
        return "http://" + server.getHostName() + ":" + server.getPort();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // The query string is ignored here, while Google Sheets picks the sheet and output format
        // from it.
        Matcher matcher = SHEET_PATH.matcher(request.getRequestUrl().encodedPath());
        File csv = matcher.matches() ? new File(folder, matcher.group(1) + ".csv") : null;

        if (csv == null || !csv.isFile())
            return new MockResponse().setResponseCode(404);

        try {
            return new MockResponse()
                    .setHeader("Content-Type", "text/csv; charset=utf-8")
                    .setBody(Files.readString(csv.toPath()));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    public void close() throws IOException {
        server.shutdown();
    }
}
