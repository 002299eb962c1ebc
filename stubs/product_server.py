#!/usr/bin/env python3
"""Stand-in for the app's product server, which can't be had here: serves on a loopback port the
magazines of a data folder, in the form the app asks for.

Usage: python3 stubs/product_server.py PORT DATA_FOLDER

Each magazine is a folder DATA_FOLDER/<product id>/ holding about.txt (its title, description and
publication date as YYYYMMDD, a line each), preview.png (its cover) and its page images in Baixa/,
Paginas/ and Miniaturas/, named 1.png, 2.png, ... in page order.

GET /products        the product list, a JSON array built from the folder on every request
GET /<id>.zip        the magazine's page folders as a zip
GET /<id>/<path>     one of the magazine's files, such as /<id>/preview.png
"""
import io
import json
import os
import sys
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PAGE_FOLDERS = ("Baixa", "Paginas", "Miniaturas")


def mtime(path):
    return int(os.path.getmtime(path))


def page_files(folder):
    """The (path, name in the zip) of every page image of a magazine."""
    for sub in PAGE_FOLDERS:
        for name in sorted(os.listdir(os.path.join(folder, sub))):
            yield os.path.join(folder, sub, name), sub + "/" + name


def magazine_zip(folder):
    data = io.BytesIO()
    with zipfile.ZipFile(data, "w", zipfile.ZIP_DEFLATED) as archive:
        for path, name in page_files(folder):
            archive.write(path, name)
    return data.getvalue()


def product(data_folder, product_id):
    folder = os.path.join(data_folder, product_id)
    with open(os.path.join(folder, "about.txt"), encoding="utf-8") as about:
        title, description, publication = [line.strip() for line in about.readlines()[:3]]
    pages = [path for path, _ in page_files(folder)]
    miniature = sorted(os.listdir(os.path.join(folder, "Miniaturas")))[0]
    times = [mtime(path) for path in pages + [os.path.join(folder, "about.txt"), os.path.join(folder, "preview.png")]]
    return {
        "product_id": product_id,
        "title": title,
        "description": description,
        "paid": "false",
        "enabled": "true",
        "created_at_integer": min(times),
        "updated_at_integer": max(times),
        "custom_publication_at": publication,
        "custom_zip_size": len(magazine_zip(folder)),
        "custom_zip_path": "/" + product_id + ".zip",
        "custom_zip_updated_at": max(mtime(path) for path in pages),
        "custom_preview_path": "/" + product_id + "/preview.png",
        "preview_updated_at_integer": mtime(os.path.join(folder, "preview.png")),
        "custom_miniature_path": "/" + product_id + "/Miniaturas/" + miniature,
        "miniature_updated_at_integer": mtime(os.path.join(folder, "Miniaturas", miniature)),
    }


class Handler(BaseHTTPRequestHandler):
    data_folder = "."

    def do_GET(self):
        root = os.path.realpath(self.data_folder)
        path = self.path.split("?")[0]
        if path == "/products":
            ids = sorted(name for name in os.listdir(root) if os.path.isfile(os.path.join(root, name, "about.txt")))
            self.reply(json.dumps([product(root, i) for i in ids]).encode(), "application/json")
            return
        target = os.path.realpath(os.path.join(root, path.lstrip("/")))
        if not target.startswith(root + os.sep):
            self.send_error(404)
        elif path.endswith(".zip") and os.path.isdir(target[:-4]):
            self.reply(magazine_zip(target[:-4]), "application/zip")
        elif os.path.isfile(target):
            with open(target, "rb") as f:
                self.reply(f.read(), "image/png" if target.endswith(".png") else "application/octet-stream")
        else:
            self.send_error(404)

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    Handler.data_folder = sys.argv[2]
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("Serving %s on http://localhost:%s" % (sys.argv[2], sys.argv[1]), flush=True)
    server.serve_forever()
