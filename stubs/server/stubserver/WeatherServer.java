/*
 * Stand-in for the app's two outside servers, which cannot be had here: the key list
 * (GetAPIKeyHelper) and OpenWeatherMap's One Call 2.5 endpoint (WeatherHelper). It listens on
 * loopback and computes the weather from lat, lon and the time, in the units asked for.
 *   java stubs/server/stubserver/WeatherServer.java [port] [keys file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {
    private static final int HOUR = 3600;
    private static final int DAY = 24 * HOUR;

    /** Starts the server on the given loopback port (0 for any free one). */
    public static HttpServer start(int port, Path keysFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Weather/key_weather.json", exchange -> {
            log(exchange);
            send(exchange, 200, new String(Files.readAllBytes(keysFile), StandardCharsets.UTF_8));
        });
        server.createContext("/data/2.5/onecall", exchange -> {
            log(exchange);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String appId = query.get("appid");
            if (appId == null || !keys(keysFile).contains(appId)) {
                send(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key.\"}");
                return;
            }
            Double lat = number(query.get("lat"), 90);
            Double lon = number(query.get("lon"), 180);
            if (lat == null || lon == null) {
                send(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong " + (lat == null ? "latitude" : "longitude") + "\"}");
                return;
            }
            List<String> exclude = Arrays.asList(query.getOrDefault("exclude", "").split(","));
            String units = query.getOrDefault("units", "standard");
            send(exchange, 200, oneCall(lat, lon, System.currentTimeMillis() / 1000, units, exclude));
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path keys = Paths.get(args.length > 1 ? args[1] : "stubs/server/key_weather.json");
        HttpServer server = start(port, keys);
        System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The One Call answer for a place and a time (seconds, UTC), less the excluded sections. */
    static String oneCall(double lat, double lon, long now, String units, List<String> exclude) {
        int offset = (int) Math.round(lon / 15);
        // The zone is an Etc/GMT name from longitude rounded to whole hours, where the real
        // service gives the place's named zone and true offset; Etc names flip the sign, so lon 75
        // gives offset 5, "Etc/GMT-5" and 18000 seconds.
        StringBuilder json = new StringBuilder(String.format(Locale.US,
                "{\"lat\":%.4f,\"lon\":%.4f,\"timezone\":\"Etc/GMT%s%d\",\"timezone_offset\":%d",
                lat, lon, offset > 0 ? "-" : "+", Math.abs(offset), offset * HOUR));
        long midnight = now - Math.floorMod(now + offset * HOUR, DAY);
        // Sunrise and sunset are fixed at local 6 and 18 every day, where real ones move with
        // latitude and season.
        long sunrise = midnight + 6 * HOUR;
        long sunset = midnight + 18 * HOUR;
        if (!exclude.contains("current")) {
            double temp = celsius(lat, lon, now);
            int humidity = humidity(lat, lon, now);
            // Only these fields are sent, and each weather item has only description and icon; the
            // real answer also gives dew point, clouds, visibility, UV, wind direction and a
            // condition id and main.
            json.append(String.format(Locale.US, ",\"current\":{\"dt\":%d,\"sunrise\":%d,\"sunset\":%d,\"temp\":%.2f,"
                            + "\"feels_like\":%.2f,\"pressure\":%d,\"humidity\":%d,\"wind_speed\":%.2f,\"weather\":[%s]}",
                    now, sunrise, sunset, temperature(temp, units), temperature(temp - wind(lat, lon, now) / 2, units),
                    1013 + (int) Math.round(12 * Math.sin(Math.toRadians(lon + now / (double) DAY * 40))), humidity,
                    speed(wind(lat, lon, now), units), weather(temp, humidity, now >= sunrise && now < sunset)));
        }
        if (!exclude.contains("hourly")) {
            List<String> hours = new ArrayList<>();
            for (long dt = now - now % HOUR, i = 0; i < 48; i++, dt += HOUR) {
                // Each hour carries only dt and temp; real hourly entries carry most of the
                // current block's fields.
                hours.add(String.format(Locale.US, "{\"dt\":%d,\"temp\":%.2f}", dt, temperature(celsius(lat, lon, dt), units)));
            }
            json.append(",\"hourly\":[").append(String.join(",", hours)).append("]");
        }
        if (!exclude.contains("daily")) {
            List<String> days = new ArrayList<>();
            for (long noon = midnight + 12 * HOUR, i = 0; i < 8; i++, noon += DAY) {
                double min = celsius(lat, lon, noon - 9 * HOUR);
                double max = celsius(lat, lon, noon + 3 * HOUR);
                // The day's temp has only min and max, where the real answer adds morning, day,
                // evening and night.
                days.add(String.format(Locale.US, "{\"dt\":%d,\"temp\":{\"min\":%.2f,\"max\":%.2f},\"weather\":[%s]}",
                        noon, temperature(min, units), temperature(max, units), weather(max, humidity(lat, lon, noon), true)));
            }
            json.append(",\"daily\":[").append(String.join(",", days)).append("]");
        }
        return json.append("}").toString();
    }

    /**
     * Degrees Celsius: 28 at the equator, falling 0.45 a degree of latitude, a few degrees
     * either way from day to day, and 5 below or above at the local 3 a.m. and 3 p.m.
     */
    static double celsius(double lat, double lon, long time) {
        double localHours = (time / (double) HOUR + lon / 15) % 24;
        double day = time / (double) DAY;
        return 28 - 0.45 * Math.abs(lat) + 3 * Math.sin(day + lat) + 5 * Math.sin((localHours - 9) * Math.PI / 12);
    }

    static int humidity(double lat, double lon, long time) {
        return 65 + (int) Math.round(30 * Math.sin(time / (double) DAY * 1.3 + lat * 0.7 + lon * 0.3));
    }

    /** Metres a second. */
    static double wind(double lat, double lon, long time) {
        return 1 + 8 * Math.abs(Math.sin(time / (double) DAY * 0.9 + lat - lon));
    }

    static double temperature(double celsius, String units) {
        switch (units) {
            case "metric":
                return celsius;
            case "imperial":
                return celsius * 9 / 5 + 32;
            default:
                return celsius + 273.15;
        }
    }

    /** Miles an hour for imperial, else metres a second. */
    static double speed(double metresPerSecond, String units) {
        return units.equals("imperial") ? metresPerSecond * 2.23694 : metresPerSecond;
    }

    /** The weather that the temperature and humidity give, with its icon for day or night. */
    static String weather(double celsius, int humidity, boolean day) {
        String icon;
        String description;
        if (humidity >= 88) {
            icon = celsius <= 0 ? "13" : humidity >= 93 ? "11" : "10";
            description = celsius <= 0 ? "light snow" : humidity >= 93 ? "thunderstorm" : "light rain";
        } else if (humidity >= 82) {
            icon = "50";
            description = "mist";
        } else if (humidity >= 70) {
            icon = "04";
            description = "broken clouds";
        } else if (humidity >= 55) {
            icon = "02";
            description = "few clouds";
        } else {
            icon = "01";
            description = "clear sky";
        }
        return String.format("{\"description\":\"%s\",\"icon\":\"%s%s\"}", description, icon, day ? "d" : "n");
    }

    /** The keys listed in the keys file. */
    static List<String> keys(Path keysFile) throws IOException {
        String text = new String(Files.readAllBytes(keysFile), StandardCharsets.UTF_8);
        Matcher matcher = Pattern.compile("\"([^\"]*)\"").matcher(text.substring(text.indexOf('[') + 1));
        List<String> keys = new ArrayList<>();
        while (matcher.find()) {
            keys.add(matcher.group(1));
        }
        return keys;
    }

    /** The number, or null when it is missing, not a number or beyond the limit either way. */
    static Double number(String text, double limit) {
        try {
            double value = Double.parseDouble(text);
            return Math.abs(value) <= limit ? value : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void log(HttpExchange exchange) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
