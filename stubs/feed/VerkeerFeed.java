/*
 * Stand-in for the feed servers that the app calls (roadfeed.example, traffic-feed.example,
 * traffic.example, www.traffic.example, weather-feed.example, roadinfo.example and
 * meldingen.example), which can't be had here. One HTTP server on loopback takes the app's
 * requests as a plain HTTP proxy, so the app's URLs stay as they are: the JVM's http.proxyHost
 * and http.proxyPort point at it. Its answers are computed from its data file (verkeer.txt
 * beside this file) and from the cameras reported and rated since it started.
 * Alone: java -cp target/classes feed.VerkeerFeed [port]
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reads the data file once: each line not empty and not starting with "#" is split on ";", its
 * first field picks the kind, and the other fields go into a row under that kind's field names.
 * The rows are then served on a loopback HTTP server, where the request path picks a method that
 * answers with JSON built by json(), an HTML page or a PNG radar image. An unknown path, or a
 * request that throws a RuntimeException, gets a 404 with "Niet gevonden". Rating and reporting a
 * camera change the shared rows, and beantwoord is synchronized, so requests are handled one at a
 * time. Each reported camera takes the next id after the highest id in the file, and stop()
 * releases the port.
 */
public class VerkeerFeed {

    public static final String DATA = "stubs/feed/verkeer.txt";

    // The fields of each kind of line in the data file, named as the app reads them
    private static final Map<String, String[]> VELDEN = Map.of(
            "file", new String[]{"weg", "naarplaats", "km", "waar", "wat", "lat", "lon"},
            "flitser", new String[]{"id", "weg", "naar", "hmp", "aanmeldingstijd", "aanwezig", "verdwenen", "lat", "lng"},
            "traject", new String[]{"weg", "hmp", "lat", "lng"},
            "weer", new String[]{"lat", "lng", "richting", "waarn", "temp", "zicht", "winds", "windr", "code"},
            "hmp", new String[]{"wegdb", "hmpdb", "lat", "lon"});

    private static final List<String> NEERSLAG = Arrays.asList("buien", "regen", "regenicoon", "bliksem", "hagel", "sneeuw");

    private final Map<String, List<Map<String, String>>> rijen = new HashMap<>();
    private final HttpServer server;
    private int volgendId = 1;

    public VerkeerFeed(int poort, Path data) throws IOException {
        for (String soort : VELDEN.keySet()) {
            rijen.put(soort, new ArrayList<Map<String, String>>());
        }
        for (String regel : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (regel.isEmpty() || regel.startsWith("#")) {
                continue;
            }
            String[] waarden = regel.split(";", -1);
            String[] velden = VELDEN.get(waarden[0]);
            Map<String, String> rij = new LinkedHashMap<>();
            for (int i = 0; i < velden.length; i++) {
                rij.put(velden[i], waarden[i + 1]);
            }
            rijen.get(waarden[0]).add(rij);
            if (waarden[0].equals("flitser")) {
                volgendId = Math.max(volgendId, Integer.parseInt(rij.get("id")) + 1);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), poort), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange verzoek) throws IOException {
                beantwoord(verzoek);
            }
        });
        server.start();
    }

    public int poort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void beantwoord(HttpExchange verzoek) throws IOException {
        Map<String, String> vraag = parameters(verzoek.getRequestURI().getRawQuery());
        String soort = "application/json";
        String tekst = null;
        byte[] antwoord = null;
        try {
            switch (verzoek.getRequestURI().getPath()) {
                case "/json-live-info.php": tekst = files(vraag); break;
                case "/json-live-flitsers.php": tekst = liveFlitsers(vraag); break;
                case "/flitserwaarderen.php": tekst = waarderen(vraag); break;
                case "/flitsermelderpro.php": tekst = melden(vraag); break;
                case "/hmp-locatie.php":
                    Map<String, String> paal = dichtstbij(rijen.get("hmp"), getal(vraag, "lat"), getal(vraag, "lon"));
                    tekst = json("hmplocatie", List.of(kies(paal, "wegdb", "hmpdb")));
                    break;
                case "/windows/jsonflitsers.php": tekst = kaartFlitsers(); break;
                case "/windows/jsontraject.php": tekst = trajecten(); break;
                case "/windows/weerwaarnemingen.php": tekst = json("liveweer", rijen.get("weer")); break;
                case "/weer/weerimg.php":
                    if ("RadarWidgets".equals(vraag.get("pagina"))) {
                        soort = "image/png";
                        antwoord = radarbeeld();
                    } else {
                        soort = "text/html; charset=utf-8";
                        tekst = weerpagina(vraag.get("pagina"));
                    }
                    break;
                default:
            }
        } catch (RuntimeException e) {
            // A request without the numbers it needs, or for a camera that isn't there
            tekst = null;
        }
        if (antwoord == null && tekst != null) {
            antwoord = tekst.getBytes(StandardCharsets.UTF_8);
        }
        int status = antwoord == null ? 404 : 200;
        if (antwoord == null) {
            antwoord = "Niet gevonden".getBytes(StandardCharsets.UTF_8);
            soort = "text/plain";
        }
        verzoek.getResponseHeaders().set("Content-Type", soort);
        verzoek.sendResponseHeaders(status, antwoord.length);
        try (OutputStream uit = verzoek.getResponseBody()) {
            uit.write(antwoord);
        }
    }

    // pagina lists the roads as "-A2-A12-N"; N stands for every N-road
    private static boolean opWeg(Map<String, String> vraag, String weg) {
        List<String> wegen = Arrays.asList(vraag.getOrDefault("pagina", "").split("-"));
        return wegen.contains(weg) || (weg.startsWith("N") && wegen.contains("N"));
    }

    private String files(Map<String, String> vraag) {
        List<Map<String, String>> uit = new ArrayList<>();
        for (Map<String, String> file : rijen.get("file")) {
            if (opWeg(vraag, file.get("weg"))) {
                Map<String, String> rij = new LinkedHashMap<>(file);
                if (vraag.containsKey("lat") && vraag.containsKey("lon")) {
                    double km = afstand(getal(vraag, "lat"), getal(vraag, "lon"), getal(file, "lat"), getal(file, "lon"));
                    rij.put("afstand", String.format(Locale.ROOT, "%.1f", km));
                }
                uit.add(rij);
            }
        }
        if (uit.isEmpty()) {
            uit.add(rij("weg", "info", "naarplaats", "Geen files", "km", "", "waar", "", "wat", "", "lat", "", "lon", ""));
        }
        return json("files", uit);
    }

    private String liveFlitsers(Map<String, String> vraag) {
        List<Map<String, String>> uit = new ArrayList<>();
        for (Map<String, String> flitser : rijen.get("flitser")) {
            if (opWeg(vraag, flitser.get("weg"))) {
                uit.add(kies(flitser, "id", "weg", "naar", "hmp", "aanmeldingstijd", "aanwezig", "verdwenen"));
            }
        }
        if (uit.isEmpty()) {
            uit.add(rij("id", "0", "weg", "info", "naar", "Geen flitsers", "hmp", "", "aanmeldingstijd", "", "aanwezig", "0", "verdwenen", "0"));
        }
        return json("flitsers", uit);
    }

    // plusmin=plus counts a sighting, min a camera that has gone
    private String waarderen(Map<String, String> vraag) {
        for (Map<String, String> flitser : rijen.get("flitser")) {
            if (flitser.get("id").equals(vraag.get("idnummer"))) {
                String teller = "plus".equals(vraag.get("plusmin")) ? "aanwezig" : "verdwenen";
                flitser.put(teller, String.valueOf(Integer.parseInt(flitser.get(teller)) + 1));
                return "OK";
            }
        }
        return null;
    }

    // With methode=gps only the position is known: the nearest hectometre post gives road and post
    private String melden(Map<String, String> vraag) {
        double lat = getal(vraag, "lat");
        double lon = getal(vraag, "long");
        boolean gps = "gps".equals(vraag.get("methode"));
        Map<String, String> paal = dichtstbij(rijen.get("hmp"), lat, lon);
        String weg = gps ? paal.get("wegdb") : vraag.getOrDefault("wegnr", "");
        if (weg.isEmpty()) {
            return null;
        }
        rijen.get("flitser").add(rij("id", String.valueOf(volgendId++), "weg", weg,
                "naar", gps ? "onbekend" : vraag.getOrDefault("richting", ""),
                "hmp", gps ? paal.get("hmpdb") : vraag.getOrDefault("hmp", ""),
                "aanmeldingstijd", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")),
                "aanwezig", "1", "verdwenen", "0", "lat", String.valueOf(lat), "lng", String.valueOf(lon)));
        return "OK";
    }

    private String kaartFlitsers() {
        List<Map<String, String>> uit = new ArrayList<>();
        for (Map<String, String> flitser : rijen.get("flitser")) {
            uit.add(kies(flitser, "lat", "lng", "weg", "hmp", "naar"));
        }
        return json("flitsers", uit);
    }

    private String trajecten() {
        List<Map<String, String>> uit = new ArrayList<>();
        for (Map<String, String> traject : rijen.get("traject")) {
            Map<String, String> rij = new LinkedHashMap<>(traject);
            rij.put("naar", "Trajectcontrole");
            uit.add(rij);
        }
        return json("traject", uit);
    }

    // One page per weather button; an unknown page is not there
    private String weerpagina(String pagina) {
        StringBuilder regels = new StringBuilder();
        for (Map<String, String> weer : rijen.get("weer")) {
            String waarde;
            switch (String.valueOf(pagina)) {
                case "Hiresradar": waarde = NEERSLAG.contains(weer.get("code")) ? weer.get("waarn") : null; break;
                case "TemperatuurWeb": waarde = weer.get("temp") + " °C"; break;
                case "WindWeb": waarde = weer.get("winds") + " Bft " + weer.get("windr"); break;
                case "ZichtWeb": waarde = weer.get("zicht") + " meter"; break;
                case "WeeralarmWeb":
                    waarde = getal(weer, "zicht") < 1000 ? "dichte mist" : getal(weer, "winds") >= 7 ? "harde wind" : null;
                    break;
                default: return null;
            }
            if (waarde != null) {
                regels.append("<li>").append(weer.get("richting")).append(": ").append(waarde).append("</li>");
            }
        }
        if (regels.length() == 0) {
            regels.append("<li>Niets te melden</li>");
        }
        return "<html><body><h3>" + pagina + "</h3><ul>" + regels + "</ul></body></html>";
    }

    // The Netherlands from 50.7 to 53.6 N and 3.3 to 7.3 E, with a blue patch where it rains
    private byte[] radarbeeld() throws IOException {
        BufferedImage beeld = new BufferedImage(120, 140, BufferedImage.TYPE_INT_RGB);
        Graphics2D tekening = beeld.createGraphics();
        tekening.setColor(new Color(0xE8F5E9));
        tekening.fillRect(0, 0, 120, 140);
        tekening.setColor(new Color(0x1565C0));
        for (Map<String, String> weer : rijen.get("weer")) {
            if (NEERSLAG.contains(weer.get("code"))) {
                int x = (int) ((getal(weer, "lng") - 3.3) / 4.0 * 120);
                int y = (int) ((53.6 - getal(weer, "lat")) / 2.9 * 140);
                tekening.fillOval(x - 12, y - 12, 24, 24);
            }
        }
        tekening.dispose();
        ByteArrayOutputStream uit = new ByteArrayOutputStream();
        ImageIO.write(beeld, "png", uit);
        return uit.toByteArray();
    }

    private static Map<String, String> dichtstbij(List<Map<String, String>> rijen, double lat, double lon) {
        Map<String, String> beste = null;
        double minste = Double.MAX_VALUE;
        for (Map<String, String> rij : rijen) {
            double km = afstand(lat, lon, getal(rij, "lat"), getal(rij, "lon"));
            if (km < minste) {
                minste = km;
                beste = rij;
            }
        }
        return beste;
    }

    // Great-circle distance in km
    private static double afstand(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double getal(Map<String, String> waarden, String sleutel) {
        return Double.parseDouble(waarden.get(sleutel));
    }

    private static Map<String, String> kies(Map<String, String> bron, String... sleutels) {
        Map<String, String> rij = new LinkedHashMap<>();
        for (String sleutel : sleutels) {
            rij.put(sleutel, bron.get(sleutel));
        }
        return rij;
    }

    private static Map<String, String> rij(String... sleutelsEnWaarden) {
        Map<String, String> rij = new LinkedHashMap<>();
        for (int i = 0; i < sleutelsEnWaarden.length; i += 2) {
            rij.put(sleutelsEnWaarden[i], sleutelsEnWaarden[i + 1]);
        }
        return rij;
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> vraag = new HashMap<>();
        if (query != null) {
            for (String paar : query.split("&")) {
                int is = paar.indexOf('=');
                if (is > 0) {
                    vraag.put(paar.substring(0, is), URLDecoder.decode(paar.substring(is + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return vraag;
    }

    // {"lijst":[{"sleutel":"waarde",...},...]}, every value a string
    private static String json(String lijst, List<Map<String, String>> rijen) {
        StringBuilder uit = new StringBuilder("{\"").append(lijst).append("\":[");
        for (int i = 0; i < rijen.size(); i++) {
            uit.append(i == 0 ? "{" : ",{");
            boolean eerste = true;
            for (Map.Entry<String, String> veld : rijen.get(i).entrySet()) {
                uit.append(eerste ? "" : ",").append('"').append(veld.getKey()).append("\":\"")
                        .append(veld.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                eerste = false;
            }
            uit.append('}');
        }
        return uit.append("]}").toString();
    }

    public static void main(String[] args) throws IOException {
        VerkeerFeed feed = new VerkeerFeed(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get(DATA));
        System.out.println("Feed-stand-in op 127.0.0.1:" + feed.poort()
                + " (java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + feed.poort() + ")");
    }
}
