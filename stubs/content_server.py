#!/usr/bin/env python3
"""Stand-in for the guide's content server, which can't be had here.

Every answer is computed from content.json (beside this file) and the request: the app's POST
calls under /gsh/index.php/ or /index.php/ answer JSON arrays, images are small PNGs sent as
application/octet-stream (those that content.json lists as missing answer 404, as broken bytes
that are no image), and the pages it shows in WebViews are plain HTML (the ad banner is a
plain stand-in: ads are not rebuilt). Listens on 127.0.0.1:80; the app's host names reach it
through hosts (beside this file), given to the JVM as -Djdk.net.hosts.file.

    sudo python3 stubs/content_server.py [port]
"""
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "content.json")))
BASE = "http://content.example/gsh/index.php/"
NOT_FOUND = b"<html><head><title>404 Not Found</title></head></html>"


def png(name, width=48, height=36):
    """A solid PNG whose colour follows from the image's name."""
    colour = zlib.crc32(name.encode()).to_bytes(4, "big")[:3]
    raw = b"".join(b"\x00" + colour * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    header = struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def image(name):
    return BASE + "image/" + name + ".png"


def city(city_id):
    return next((c for c in DATA["cities"] if c["cityId"] == city_id), None)


def store_images(store):
    return [image("%s_%d" % (store["uniqueId"], n)) for n in range(1, store["images"] + 1)]


def city_content(city_id, user_stores):
    """A city with the stores the user lacks, as process and get_a_city answer it."""
    stores = [s for s in DATA["stores"] if s["cityId"] == city_id and s["uniqueId"] not in user_stores]
    if not stores:
        return None
    return {"name": city(city_id)["name"], "cityId": city_id, "cityImage": image("city_%d" % city_id),
            "storeIdsText": "".join("%d," % s["storeId"] for s in stores), "total": len(stores),
            "totalSize": "%.1f" % (0.1 * sum(1 + s["images"] for s in stores))}


def full_store(store):
    answer = {k: store[k] for k in ("name", "uniqueId", "cityId", "type", "description", "goFor", "wares",
                                     "rates", "priceRange", "address", "openingHours", "website", "telephone")}
    pictures = store_images(store)
    answer["imageIcon"] = image(store["uniqueId"] + "_icon")
    answer["image_main"] = pictures[0] if pictures else "no_file"
    answer["gallery"] = [{"image": p, "primaryImage": 1 if n == 0 else 0} for n, p in enumerate(pictures)]
    return answer


def country_images(country_id):
    country = next((c for c in DATA["streetShots"] if c["countryId"] == country_id), None)
    return None if country is None else country["images"]


def call(action, form):
    """The answer to one POST call: a list, or None for something the server doesn't have."""
    stores = DATA["stores"]
    if action == "content/check_updates":
        key = DATA["update"]["key"]
        return [{"message": DATA["update"]["message"],
                 "updateKey": "yes" if form.get("latestUpdateKey") != key else "no"}]
    if action == "content/get_updates":  # the updates newer than the sent key: none when it is the current one
        if form.get("latestUpdateKey") == DATA["update"]["key"]:
            return []
        return [{"message": DATA["update"]["message"], "updateKey": DATA["update"]["key"]}]
    if action == "content/get_cities":
        known = {int(i) for i in form.get("cityIds", "").split(",") if i.strip()}
        return [{"name": c["name"], "imageUrl": image("city_%d" % c["cityId"]), "cityId": c["cityId"],
                 "regionId": c["regionId"]} for c in DATA["cities"] if c["cityId"] not in known]
    if action == "content/get_stores_by_type":
        return [{"name": s["name"], "uniqueId": s["uniqueId"], "imageIcon": image(s["uniqueId"] + "_icon")}
                for s in stores if str(s["cityId"]) == form.get("cityId") and str(s["type"]) == form.get("type")]
    if action == "content/get_a_store_by_uniqueId":
        return [full_store(s) for s in stores if s["uniqueId"] == form.get("uniqueId")]
    if action == "content/get_store_images":
        return [{"image": p} for s in stores if s["uniqueId"] == form.get("uniqueId") for p in store_images(s)]
    if action == "content/get_editors5":
        return [{"name": city(i)["name"], "cityId": i, "featuredCity": DATA["featuredCity"],
                 "imageUrl": image("city_%d" % i)} for i in DATA["editors"]]
    if action == "content/get_gss_cities":
        return [{"name": c["name"], "countryId": c["countryId"], "image": image("country_%d" % c["countryId"])}
                for c in DATA["streetShots"]]
    if action == "content/get_gss_city_images":
        ids = country_images(int(form.get("cityId", "0") or 0))
        return None if ids is None else [{"id": i, "imageIcon": image("shot_%d_icon" % i),
                                          "image": image("shot_%d" % i)} for i in ids]
    user_stores = set(form.get("userStores", "").split(","))
    if action == "content/process":
        cities = (city_content(c["cityId"], user_stores) for c in DATA["cities"])
        return [c for c in cities if c]
    if action == "content/get_a_city":
        city_id = int(form.get("cityId", "0") or 0)
        if city(city_id) is None:
            return None
        answer = city_content(city_id, user_stores)
        return [answer] if answer else []
    if action == "content/get_a_store":
        return [full_store(s) for s in stores if str(s["storeId"]) == form.get("storeId")]
    return None


def page(action):
    """The pages the app shows in WebViews, or None."""
    parts = action.split("/")
    if action == "ads":
        return "Ad", "<p>Your ad here.</p>"
    if action == "app_update":
        return "App update", "<p>%s</p>" % DATA["update"]["message"]
    if action.startswith("content/get_gss_city_images_by_url/") and len(parts) == 4:
        ids = country_images(int(parts[2]))
        if ids is not None and 0 <= int(parts[3]) < len(ids):
            return "Street shot", '<img src="%s" width="100%%">' % image("shot_%d" % ids[int(parts[3])])
    if action.startswith("page/entry/"):
        store = next((s for s in DATA["stores"] if s["uniqueId"] == parts[2]), None)
        if store:
            return store["name"], "<h1>%s</h1><p>%s</p><p>%s</p>" % (store["name"], store["description"], store["address"])
    return None


class Handler(BaseHTTPRequestHandler):
    def action(self):
        path = self.path.split("?")[0]
        for prefix in ("/gsh/index.php/", "/index.php/"):
            if path.startswith(prefix):
                return path[len(prefix):].strip("/")
        return None

    def send(self, status, kind, body):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        form = dict(parse_qsl(self.rfile.read(length).decode("utf-8")))  # a repeated field: the last counts
        answer = call(self.action(), form)
        if answer is None:
            self.send(404, "application/json", b'{"error": "not found"}')
        else:
            self.send(200, "application/json", json.dumps(answer).encode("utf-8"))

    def do_GET(self):
        action = self.action() or ""
        if action.startswith("image/") and action.endswith(".png"):
            name = action[6:-4]
            if name in DATA["missingImages"]:  # a file the server has lost
                return self.send(404, "text/html", NOT_FOUND)
            # a damaged file answers bytes that are no image
            return self.send(200, "application/octet-stream", b"damaged" if name in DATA["brokenImages"] else png(name))
        found = page(action)
        if found is None:
            return self.send(404, "text/html", NOT_FOUND)
        html = "<html><head><title>%s</title></head><body>%s</body></html>" % found
        self.send(200, "text/html; charset=utf-8", html.encode("utf-8"))

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
