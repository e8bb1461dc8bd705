/*
 * Stand-in backend calls of travel: flight search, fare quote, ticket report and booking status;
 * bus cities, search, seat layout, boarding/dropping points and booking report; hotel cities,
 * search, hotel details and a placeholder picture of each hotel. Routes, flights, buses, hotels,
 * bookings and taken seats come from the travel-*.json data files; searches are kept by TraceId in
 * memory.
 */
package payserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import payserver.StandInServer.Call;
import payserver.StandInServer.User;

class TravelApi {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A search kept under its TraceId: who made it, for which day and guests, and what it found. */
    static class Search {
        String user;
        LocalDate day;
        JsonObject request;
        List<Map<String, Object>> results = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
    }

    static final Map<String, Search> searches = new HashMap<>();
    /** Recorded tickets, newest last; each row has the report keys plus "user" and "day". */
    static final List<Map<String, Object>> flightTickets = new ArrayList<>();
    static final List<Map<String, Object>> busTickets = new ArrayList<>();
    /** Seats taken per bus (index in the data file) and day. */
    static final Map<String, Set<String>> takenSeats = new HashMap<>();

    static void register(final StandInServer server) throws java.io.IOException {
        final JsonArray airports = load("travel-airports.json").getAsJsonArray();
        final JsonArray flights = load("travel-flights.json").getAsJsonArray();
        final JsonObject buses = load("travel-buses.json").getAsJsonObject();
        final JsonObject hotels = load("travel-hotels.json").getAsJsonObject();
        seedTickets(load("travel-bookings.json").getAsJsonObject());

        // Flight search: one-way flights of the data on the asked route and day.
        server.route("api/app/Air/Search", call -> {
            JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
            JsonObject seg = req.getAsJsonArray("Segments").get(0).getAsJsonObject();
            LocalDate day = LocalDate.parse(str(seg, "PreferredDepartureTime").substring(0, 10));
            String cabin = str(seg, "FlightCabinClass");
            boolean direct = req.has("DirectFlight") && req.get("DirectFlight").getAsBoolean();
            int adults = req.get("AdultCount").getAsInt(), children = req.get("ChildCount").getAsInt(),
                    infants = req.get("InfantCount").getAsInt();
            Search search = newSearch(call, day, req);
            for (JsonElement e : flights) {
                JsonObject f = e.getAsJsonObject();
                JsonArray legs = f.getAsJsonArray("legs");
                if (day.isBefore(LocalDate.now())
                        || !str(legs.get(0).getAsJsonObject(), "from").equals(str(seg, "Origin"))
                        || !str(legs.get(legs.size() - 1).getAsJsonObject(), "to").equals(str(seg, "Destination"))
                        || direct && legs.size() > 1
                        || !cabin.isEmpty() && !cabin.equals("1") && !cabin.equals(str(f, "class"))
                        || !str(f, "days").contains(String.valueOf(day.getDayOfWeek().getValue()))) {
                    continue;
                }
                BigDecimal fare = f.get("fare").getAsBigDecimal();
                BigDecimal base = fare.multiply(BigDecimal.valueOf(adults))
                        .add(fare.multiply(new BigDecimal("0.75")).multiply(BigDecimal.valueOf(children)))
                        .add(fare.multiply(new BigDecimal("0.10")).multiply(BigDecimal.valueOf(infants)))
                        .setScale(2, RoundingMode.HALF_UP);
                BigDecimal tax = base.multiply(new BigDecimal("0.05")).setScale(2, RoundingMode.HALF_UP);
                Map<String, Object> fareMap = new LinkedHashMap<>();
                fareMap.put("BaseFare", base.toPlainString());
                fareMap.put("Tax", tax.toPlainString());
                fareMap.put("PublishedFare", base.add(tax).toPlainString());
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("ResultIndex", "OB" + (search.results.size() + 1));
                result.put("Fare", fareMap);
                result.put("Segments", segments(f, day, airports));
                search.results.add(result);
            }
            return reply(0, "", "TraceId", search.request.get("TraceId").getAsString(), "Results", search.results);
        });

        // Fare quote of one flight of a search.
        server.route("api/app/Air/FareQuote", call -> {
            Search search = searches.get(call.param("TraceId"));
            Map<String, Object> result = search == null || !search.user.equals(call.user.id) ? null
                    : find(search.results, "ResultIndex", call.param("ResultIndex"));
            if (result == null) {
                return reply(6, "Your session has expired, please search again", "Fare", null);
            }
            return reply(0, "", "Fare", result.get("Fare"), "Segments", result.get("Segments"));
        });

        // The caller's flight tickets from txt_frm_date (inclusive) to txt_to_date (exclusive).
        server.route("api/app/Air/TicketReport", call -> report(flightTickets, call));

        server.route("api/app/Air/BookingDetails", call -> {
            Map<String, Object> ticket = null;
            for (Map<String, Object> t : flightTickets) {
                if (t.get("user").equals(call.user.id) && t.get("BookingId").equals(call.param("BookingId"))
                        && t.get("TraceId").equals(call.param("TraceId"))) {
                    ticket = t;
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            if (ticket == null) {
                answer.put("Status", "Failed");
                answer.put("Message", "No booking " + call.param("BookingId") + " found");
                return answer;
            }
            answer.put("Status", ticket.get("TicketStatus"));
            answer.put("Message", "Booking " + ticket.get("BookingId") + " of " + ticket.get("PassengerName") + " with "
                    + ticket.get("AirlineName") + " is " + ticket.get("TicketStatus")
                    + (ticket.get("PNR").toString().isEmpty() ? "" : ", PNR " + ticket.get("PNR")));
            return answer;
        });

        server.route("api/app/Bus/CityList", call -> reply(0, "", "CityList", buses.get("cities")));

        // Bus search: the buses of the data on the asked route; none for a past day.
        server.route("api/app/Bus/Search", call -> {
            JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
            LocalDate day = LocalDate.parse(str(req, "DateOfJourney"));
            Search search = newSearch(call, day, req);
            JsonArray all = buses.getAsJsonArray("buses");
            for (int i = 0; i < all.size(); i++) {
                JsonObject b = all.get(i).getAsJsonObject();
                if (day.isBefore(LocalDate.now()) || !str(b, "from").equals(str(req, "OriginId"))
                        || !str(b, "to").equals(str(req, "DestinationId"))) {
                    continue;
                }
                b.addProperty("id", i);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("ResultIndex", String.valueOf(search.results.size() + 1));
                result.put("TravelName", str(b, "travels"));
                result.put("BusType", str(b, "type"));
                result.put("DepartureTime", day + "T" + str(b, "dep") + ":00");
                result.put("ArrivalTime", str(b, "arr"));
                result.put("AvailableSeats", seats(b, day).size() - taken(b, day).size());
                result.put("IdProofRequired", b.get("idProof").getAsBoolean());
                result.put("Fare", str(b, "fare"));
                search.results.add(result);
                search.items.add(b);
            }
            return reply(0, "", "TraceId", search.request.get("TraceId").getAsString(), "BusResults", search.results);
        });

        // Seat map of one bus of a search; taken seats have SeatStatus false. A bus with sharedRows
        // lists each row's lower seats and then its upper seats together.
        server.route("api/app/Bus/BusLayout", call -> {
            Search search = searchOf(call);
            JsonObject bus = item(search, call);
            if (bus == null) {
                return reply(-1, "Your session has expired, please search again", "SeatLayoutDetails", null);
            }
            Set<String> taken = taken(bus, search.day);
            List<List<Map<String, Object>>> rows = new ArrayList<>();
            for (Map<String, Object> seat : seats(bus, search.day)) {
                seat.put("SeatStatus", !taken.contains(seat.get("SeatName")));
                int row = Integer.parseInt((String) seat.get("RowNo")) + ((Boolean) seat.get("IsUpper") && !bus.has("sharedRows") ? bus.get("rows").getAsInt() : 0);
                while (rows.size() <= row) {
                    rows.add(new ArrayList<>());
                }
                rows.get(row).add(seat);
            }
            Map<String, Object> layout = new LinkedHashMap<>();
            layout.put("NoOfRows", bus.get("rows").getAsInt());
            layout.put("NoOfColumns", bus.get("cols").getAsInt());
            layout.put("SeatDetails", rows);
            return reply(0, "", "SeatLayoutDetails", java.util.Collections.singletonMap("SeatLayout", layout));
        });

        server.route("api/app/Bus/BoardingPoints", call -> {
            JsonObject bus = item(searchOf(call), call);
            if (bus == null) {
                return reply(-1, "Your session has expired, please search again", "BoardingPoints", null);
            }
            return reply(0, "", "BoardingPoints", points(bus.getAsJsonArray("boarding")),
                    "DroppingPoints", points(bus.getAsJsonArray("dropping")));
        });

        server.route("api/app/Bus/BusBookingReport", call -> reply(0, "", "Data", report(busTickets, call)));

        server.route("api/app/Hotel/CityList", call -> reply(0, "", "CityList", hotels.get("cities")));

        // Hotel search: hotels of the city with a room for each asked room's guests.
        server.route("api/app/Hotel/Search", call -> {
            JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
            LocalDate day = LocalDate.parse(str(req, "CheckInDate"));
            int nights = req.get("NoOfNights").getAsInt();
            Search search = newSearch(call, day, req);
            for (JsonElement e : hotels.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                if (day.isBefore(LocalDate.now()) || !str(h, "city").equals(str(req, "CityId"))) {
                    continue;
                }
                BigDecimal price = BigDecimal.ZERO;
                for (JsonElement g : req.getAsJsonArray("RoomGuests")) {
                    List<JsonObject> fit = rooms(h, g.getAsJsonObject());
                    price = fit.isEmpty() || price == null ? null : price.add(fit.get(0).get("price").getAsBigDecimal());
                }
                if (price == null) {
                    continue;
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("ResultIndex", String.valueOf(search.results.size() + 1));
                result.put("HotelCode", str(h, "code"));
                result.put("HotelName", str(h, "name"));
                result.put("HotelAddress", str(h, "address"));
                result.put("HotelPicture", "http://webapi.payapp.example/api/app/Hotel/Picture?HotelCode=" + str(h, "code"));
                result.put("StarRating", h.get("stars").getAsInt());
                result.put("Price", java.util.Collections.singletonMap("PublishedPrice",
                        price.multiply(BigDecimal.valueOf(nights)).setScale(2).toPlainString()));
                search.results.add(result);
                search.items.add(h);
            }
            return reply(0, "", "TraceId", search.request.get("TraceId").getAsString(), "HotelResults", search.results);
        });

        // A placeholder picture for each hotel of the data, at the HotelPicture of its search results
        // (an open route: the picture loader sends no token).
        final byte[] picture = StandInServer.class.getResourceAsStream("/standin/hotel.png").readAllBytes();
        server.openRoute("api/app/Hotel/Picture", call -> {
            for (JsonElement e : hotels.getAsJsonArray("hotels")) {
                if (str(e.getAsJsonObject(), "code").equals(call.param("HotelCode"))) {
                    return picture;
                }
            }
            throw new StandInServer.Refused(404, "No hotel " + call.param("HotelCode"));
        });

        // A hotel of a search: its details and the rooms that fit the first room's guests.
        server.route("api/app/Hotel/HotelInfo", call -> {
            Search search = searchOf(call);
            JsonObject hotel = item(search, call);
            if (hotel == null || !str(hotel, "code").equals(str(new JsonParser().parse(call.body).getAsJsonObject(), "HotelCode"))) {
                return reply(-1, "Your session has expired, please search again", "HotelDetails", null);
            }
            int nights = search.request.get("NoOfNights").getAsInt();
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (JsonObject room : rooms(hotel, search.request.getAsJsonArray("RoomGuests").get(0).getAsJsonObject())) {
                List<Map<String, Object>> rates = new ArrayList<>();
                for (int n = 0; n < nights; n++) {
                    Map<String, Object> rate = new LinkedHashMap<>();
                    rate.put("Amount", room.get("price").getAsBigDecimal());
                    rate.put("Date", search.day.plusDays(n) + "T00:00:00");
                    rates.add(rate);
                }
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("RoomTypeName", str(room, "type"));
                r.put("Price", java.util.Collections.singletonMap("PublishedPrice",
                        room.get("price").getAsBigDecimal().multiply(BigDecimal.valueOf(nights)).setScale(2).toPlainString()));
                r.put("DayRates", rates);
                r.put("Amenities", room.get("amenities"));
                rooms.add(r);
            }
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("HotelName", str(hotel, "name"));
            details.put("Address", str(hotel, "address"));
            details.put("Description", str(hotel, "description"));
            details.put("StarRating", hotel.get("stars").getAsInt());
            return reply(0, "", "HotelDetails", details, "HotelRoomsDetails", rooms);
        });
    }

    static JsonElement load(String name) {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** {"Content":{"ADDINFO":{"Error":{...}, key: value, ...}}} */
    static Map<String, Object> reply(int code, String message, Object... fields) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("ErrorCode", code);
        error.put("ErrorMessage", message);
        Map<String, Object> addinfo = new LinkedHashMap<>();
        addinfo.put("Error", error);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            addinfo.put((String) fields[i], fields[i + 1]);
        }
        return java.util.Collections.singletonMap("Content", java.util.Collections.singletonMap("ADDINFO", addinfo));
    }

    static Search newSearch(Call call, LocalDate day, JsonObject req) {
        Search search = new Search();
        search.user = call.user.id;
        search.day = day;
        search.request = req;
        String trace = UUID.randomUUID().toString();
        req.addProperty("TraceId", trace);
        searches.put(trace, search);
        return search;
    }

    static Search searchOf(Call call) {
        JsonObject req = new JsonParser().parse(call.body).getAsJsonObject();
        Search search = searches.get(str(req, "TraceId"));
        return search != null && search.user.equals(call.user.id) ? search : null;
    }

    /** The searched bus or hotel that the body's ResultIndex names. */
    static JsonObject item(Search search, Call call) {
        if (search == null) {
            return null;
        }
        String index = str(new JsonParser().parse(call.body).getAsJsonObject(), "ResultIndex");
        for (int i = 0; i < search.results.size(); i++) {
            if (search.results.get(i).get("ResultIndex").equals(index)) {
                return search.items.get(i);
            }
        }
        return null;
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** The flight's legs on the day, each leg leaving at its time on or after the previous arrival. */
    static List<Map<String, Object>> segments(JsonObject flight, LocalDate day, JsonArray airports) {
        List<Map<String, Object>> out = new ArrayList<>();
        LocalDateTime at = day.atStartOfDay();
        for (JsonElement e : flight.getAsJsonArray("legs")) {
            JsonObject leg = e.getAsJsonObject();
            LocalDateTime dep = at.toLocalDate().atTime(LocalTime.parse(str(leg, "dep")));
            if (dep.isBefore(at)) {
                dep = dep.plusDays(1);
            }
            at = dep.plusMinutes(leg.get("mins").getAsInt());
            Map<String, Object> seg = new LinkedHashMap<>();
            seg.put("AirlineCode", str(flight, "airline"));
            seg.put("AirlineName", str(flight, "name"));
            seg.put("FlightNumber", str(leg, "no"));
            seg.put("DepTime", dep.format(STAMP));
            seg.put("ArrTime", at.format(STAMP));
            seg.put("Duration", leg.get("mins").getAsInt());
            seg.put("Origin", airport(airports, str(leg, "from"), str(leg, "dt")));
            seg.put("Destination", airport(airports, str(leg, "to"), str(leg, "at")));
            out.add(seg);
        }
        return out;
    }

    static Map<String, Object> airport(JsonArray airports, String code, String terminal) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (JsonElement e : airports) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "code").equals(code)) {
                a.put("AirportCode", code);
                a.put("AirportName", str(o, "name"));
                a.put("Terminal", terminal);
                a.put("CityName", str(o, "city"));
                a.put("CountryName", str(o, "country"));
                a.put("CountryCode", str(o, "cc"));
            }
        }
        return a;
    }

    /** All seats of a bus: lower deck L1.., upper deck U1.., row by row. */
    static List<Map<String, Object>> seats(JsonObject bus, LocalDate day) {
        List<Map<String, Object>> out = new ArrayList<>();
        int cols = bus.get("cols").getAsInt();
        JsonArray ladies = bus.getAsJsonArray("ladies");
        for (int deck = 0; deck < 2; deck++) {
            int rows = bus.get(deck == 0 ? "rows" : "upperRows").getAsInt();
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    String name = (deck == 0 ? "L" : "U") + (r * cols + c + 1);
                    Map<String, Object> seat = new LinkedHashMap<>();
                    seat.put("SeatIndex", name);
                    seat.put("SeatType", bus.get("seatType").getAsInt());
                    seat.put("SeatName", name);
                    seat.put("RowNo", String.valueOf(r));
                    seat.put("ColumnNo", String.valueOf(c));
                    seat.put("IsUpper", deck == 1);
                    seat.put("IsLadiesSeat", ladies.toString().contains("\"" + name + "\""));
                    seat.put("Width", 1);
                    seat.put("Price", java.util.Collections.singletonMap("PublishedPrice", priceOf(bus, name)));
                    out.add(seat);
                }
            }
        }
        return out;
    }

    /** Upper-deck sleepers cost a tenth less than the bus's fare. */
    static BigDecimal priceOf(JsonObject bus, String seat) {
        BigDecimal fare = bus.get("fare").getAsBigDecimal();
        return seat.startsWith("U") ? fare.multiply(new BigDecimal("0.9")).setScale(2, RoundingMode.HALF_UP) : fare.setScale(2);
    }

    static Set<String> taken(JsonObject bus, LocalDate day) {
        return takenSeats.computeIfAbsent(bus.get("id").getAsInt() + "/" + day, k -> {
            Set<String> set = new HashSet<>();
            for (JsonElement e : bus.getAsJsonArray("taken")) {
                set.add(e.getAsString());
            }
            return set;
        });
    }

    static List<Map<String, Object>> points(JsonArray data) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data) {
            JsonArray p = e.getAsJsonArray();
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("Index", p.get(0).getAsString());
            point.put("Name", p.get(1).getAsString());
            point.put("Time", p.get(2).getAsString());
            out.add(point);
        }
        return out;
    }

    /** Room types of the hotel that take the guests of one asked room, cheapest first. */
    static List<JsonObject> rooms(JsonObject hotel, JsonObject guests) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : hotel.getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (room.get("adults").getAsInt() >= guests.get("NoOfAdults").getAsInt()
                    && room.get("children").getAsInt() >= guests.get("NoOfChild").getAsInt()) {
                out.add(room);
            }
        }
        out.sort((a, b) -> a.get("price").getAsBigDecimal().compareTo(b.get("price").getAsBigDecimal()));
        return out;
    }

    /** The caller's tickets dated from txt_frm_date up to txt_to_date, by status and PNR, newest first. */
    static List<Map<String, Object>> report(List<Map<String, Object>> tickets, Call call) {
        LocalDate from = LocalDate.parse(call.param("txt_frm_date"));
        LocalDate to = LocalDate.parse(call.param("txt_to_date"));
        String status = call.param("ddl_status");
        int top = call.param("ddl_top").isEmpty() ? 1000 : Integer.parseInt(call.param("ddl_top"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = tickets.size() - 1; i >= 0 && out.size() < top; i--) {
            Map<String, Object> t = tickets.get(i);
            LocalDate day = LocalDate.parse(t.get("TicketDate").toString().substring(0, 10));
            if (t.get("user").equals(call.user.id) && !day.isBefore(from) && day.isBefore(to)
                    && (status.isEmpty() || status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(t.get("TicketStatus").toString()))
                    && (call.param("PNR").isEmpty() || call.param("PNR").equalsIgnoreCase(t.get("PNR").toString()))) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.remove("user");
                out.add(row);
            }
        }
        out.sort((a, b) -> b.get("TicketDate").toString().compareTo(a.get("TicketDate").toString()));
        return out;
    }

    static void seedTickets(JsonObject seed) {
        LocalDateTime now = LocalDateTime.now().withHour(10).withMinute(15).withSecond(0).withNano(0);
        for (JsonElement e : seed.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("user", str(f, "user"));
            t.put("idno", String.valueOf(flightTickets.size() + 1));
            t.put("TicketStatus", str(f, "status"));
            t.put("FareAmount", str(f, "fare"));
            t.put("TicketDate", now.minusDays(f.get("daysAgo").getAsInt()).format(STAMP));
            t.put("PassengerName", str(f, "passenger"));
            t.put("PNR", str(f, "pnr"));
            t.put("BookingId", str(f, "bookingId"));
            t.put("AirlineName", str(f, "airline"));
            t.put("RemPre", str(f, "pre"));
            t.put("RemPost", str(f, "post"));
            t.put("RemInc", str(f, "inc"));
            t.put("TraceId", str(f, "trace"));
            flightTickets.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("buses")) {
            JsonObject b = e.getAsJsonObject();
            busTickets.add(busTicket(str(b, "user"), now.minusDays(b.get("daysAgo").getAsInt()), str(b, "status"),
                    str(b, "pnr"), str(b, "busId"), str(b, "operator"), str(b, "passenger"), str(b, "fare"),
                    str(b, "pre"), str(b, "post"), str(b, "inc"), str(b, "trace")));
        }
    }

    static Map<String, Object> busTicket(String user, LocalDateTime at, String status, String pnr, String busId, String operator,
                                         String passenger, String fare, String pre, String post, String inc, String trace) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("user", user);
        t.put("idno", String.valueOf(busTickets.size() + 1));
        t.put("TicketStatus", status);
        t.put("FareAmount", fare);
        t.put("TicketDate", at.format(STAMP));
        t.put("PassengerName", passenger);
        t.put("PNR", pnr);
        t.put("BusId", busId);
        t.put("BusOptName", operator);
        t.put("RemPre", pre);
        t.put("RemPost", post);
        t.put("RemInc", inc);
        t.put("TraceId", trace);
        return t;
    }
}
