#!/usr/bin/env python3
"""Stand-in label printer for running the app on this machine (no printer here).

Listens on 127.0.0.1 only: TCP for the printer connection, UDP 48781 and 3337 for the network
search. It answers only the queries the app sends, and sends nothing unasked:
  ^PI0 -> model name + CRLF        ^PI2 -> firmware "FW V1.00 <MMddyy>" + CRLF
  ^cp  -> two status bytes 00 00
  TN   -> stored template names joined by ",", or one 00 byte when there are none
  TT'name' -> the template's lines joined by CRLF, then CRLF and 03 (the app drops 3 bytes)
  TS'name' ... TE stores a template, TD'name' deletes one.
Every command line is logged (stdout and <out>/printer.log). Images are written to <out> as PNG:
"IS<n>,'name'" with n bytes of 1-bit PCX, and "LCR" blocks (level byte, x, y, width in bytes,
height as 16-bit little-endian, then rows run-length encoded: 00 and FF are followed by a count).
Search: "FIND" on UDP 48781 is answered "IMIN", "__[I_F]__[PRT_REG]" on 3337 "__[I_F]__[REG_RSP]",
each followed by the IPv4 address (4 bytes) and TCP port (2 bytes, high first) to connect to.

Usage: python3 stubs/printer/printer.py [port] [--model SLP-DX420] [--out printer-out]
"""
import argparse
import os
import re
import socket
import struct
import sys
import threading
import zlib

HOST = "127.0.0.1"
SEARCH = [(48781, b"FIND", b"IMIN"), (3337, b"__[I_F]__[PRT_REG]", b"__[I_F]__[REG_RSP]")]
IS_HEAD = re.compile(rb"IS(\d+),'([^']*)'")


class Printer:
    def __init__(self, model, firmware, out):
        self.model = model
        self.firmware = firmware
        self.out = out
        self.templates = {}
        self.lock = threading.Lock()
        self.images = 0
        self.connections = 0
        os.makedirs(out, exist_ok=True)
        self.logfile = open(os.path.join(out, "printer.log"), "a", encoding="utf-8")

    def log(self, text):
        with self.lock:
            print(text, flush=True)
            self.logfile.write(text + "\n")
            self.logfile.flush()

    def write_png(self, name, width, height, rows, black_bit):
        """rows: height rows of packed 1-bit pixels, MSB first; black_bit is the bit value of black."""
        with self.lock:
            self.images += 1
            path = os.path.join(self.out, "image-%d-%s.png" % (self.images, re.sub(r"\W", "_", name)))
        raw = bytearray()
        for row in rows:
            raw.append(0)
            # PNG 1-bit gray: 1 is white.
            raw.extend(row if black_bit == 0 else bytes(b ^ 0xFF for b in row))
        def chunk(kind, data):
            return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
        with open(path, "wb") as f:
            f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 1, 0, 0, 0, 0))
                    + chunk(b"IDAT", zlib.compress(bytes(raw))) + chunk(b"IEND", b""))
        return path


class Connection(threading.Thread):
    def __init__(self, printer, sock, number):
        super().__init__(daemon=True)
        self.printer, self.sock, self.number = printer, sock, number
        self.buffer = b""
        self.storing = None  # [name, lines] while inside TS ... TE

    def log(self, text):
        self.printer.log("[%d] %s" % (self.number, text))

    def run(self):
        self.log("connected")
        try:
            while True:
                data = self.sock.recv(65536)
                if not data:
                    break
                self.buffer += data
                while self.buffer and self.step():
                    pass
        except OSError as e:
            self.log("error: %s" % e)
        self.sock.close()
        self.log("disconnected")

    def step(self):
        """Handles one command at the front of the buffer; False when it is not complete yet."""
        buf = self.buffer
        if buf.startswith(b"\r\n"):
            self.buffer = buf[2:]  # the line end after a binary block
            return True
        if buf.startswith(b"LCR"):
            return self.lcr(buf)
        if buf.startswith(b"IS"):
            return self.image_store(buf)
        return b"\n" in buf and self.line(buf)

    def line(self, buf):
        end = buf.find(b"\n")
        self.buffer = buf[end + 1:]
        self.command(buf[:end].rstrip(b"\r").decode("latin-1"))
        return True

    def lcr(self, buf):
        if len(buf) < 12:
            return False
        level, x, y, wbytes, height = struct.unpack("<BHHHH", buf[3:12])
        need, out, i = wbytes * height, bytearray(), 12
        while len(out) < need:
            if i >= len(buf):
                return False
            b = buf[i]
            if b in (0x00, 0xFF):
                if i + 1 >= len(buf):
                    return False
                out.extend(bytes([b]) * buf[i + 1])
                i += 2
            else:
                out.append(b)
                i += 1
        self.buffer = buf[i:]
        rows = [bytes(out[r * wbytes:(r + 1) * wbytes]) for r in range(height)]
        path = self.printer.write_png("lcr", wbytes * 8, height, rows, 1) if height else "(empty)"
        self.log("LCR level=%d x=%d y=%d %dx%d -> %s" % (level, x, y, wbytes * 8, height, path))
        return True

    def image_store(self, buf):
        m = IS_HEAD.match(buf)
        if not m:
            # Not (yet) an image header: a complete line is an ordinary command.
            return b"\n" in buf and self.line(buf)
        size, name = int(m.group(1)), m.group(2).decode("latin-1")
        if len(buf) < m.end() + size:
            return False
        pcx = buf[m.end():m.end() + size]
        self.buffer = buf[m.end() + size:]
        path = self.pcx_png(name, pcx)
        self.log("IS%d,'%s' -> %s" % (size, name, path))
        return True

    def pcx_png(self, name, pcx):
        if len(pcx) < 128 or pcx[0] != 0x0A:
            return "(not a PCX image)"
        xmin, ymin, xmax, ymax = struct.unpack("<HHHH", pcx[4:12])
        per_line = struct.unpack("<H", pcx[66:68])[0]
        width, height = xmax - xmin + 1, ymax - ymin + 1
        data, i = bytearray(), 128
        while len(data) < per_line * height and i < len(pcx):
            b = pcx[i]
            if b & 0xC0 == 0xC0 and i + 1 < len(pcx):
                data.extend(bytes([pcx[i + 1]]) * (b & 0x3F))
                i += 2
            else:
                data.append(b)
                i += 1
        data.extend(bytes(per_line * height - len(data)))
        wbytes = (width + 7) // 8
        rows = [bytes(data[r * per_line:r * per_line + wbytes]) for r in range(height)]
        # Palette index 1 is white, as in PNG.
        return self.printer.write_png(name, width, height, rows, 0)

    def reply(self, data):
        self.sock.sendall(data)
        self.log("  reply %r" % data)

    def command(self, line):
        self.log("> " + line)
        templates = self.printer.templates
        if self.storing is not None:
            if line == "TE":
                name, lines = self.storing
                templates[name] = lines
                self.storing = None
                self.log("  stored template '%s' (%d lines)" % (name, len(lines)))
            else:
                self.storing[1].append(line)
            return
        m = re.match(r"T([STD])'([^']*)'$", line)
        if m and m.group(1) == "S":
            self.storing = [m.group(2), []]
        elif m and m.group(1) == "T":
            lines = templates.get(m.group(2), [])
            self.reply("\r\n".join(lines).encode("latin-1") + b"\r\n\x03")
        elif m and m.group(1) == "D":
            templates.pop(m.group(2), None)
        elif line == "TN":
            self.reply(",".join(templates).encode("latin-1") if templates else b"\x00")
        elif line == "^PI0":
            self.reply(self.printer.model.encode() + b"\r\n")
        elif line == "^PI2":
            self.reply(self.printer.firmware.encode() + b"\r\n")
        elif line == "^cp":
            self.reply(b"\x00\x00")


def discovery(printer, port, request, answer, tcp_port):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    try:
        sock.bind((HOST, port))
    except OSError as e:
        printer.log("search on UDP %d unavailable: %s" % (port, e))
        return
    payload = answer + socket.inet_aton(HOST) + struct.pack(">H", tcp_port)
    while True:
        data, sender = sock.recvfrom(1024)
        if data.rstrip(b"\x00") == request:
            sock.sendto(payload, sender)
            printer.log("search %r from %s:%d answered" % (request.decode(), sender[0], sender[1]))


def main():
    parser = argparse.ArgumentParser(description="Stand-in label printer on 127.0.0.1")
    parser.add_argument("port", nargs="?", type=int, default=9100)
    parser.add_argument("--model", default="SLP-DX420")
    parser.add_argument("--firmware", default="FW V1.00 010120")
    parser.add_argument("--out", default="printer-out")
    args = parser.parse_args()
    printer = Printer(args.model, args.firmware, args.out)
    server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    server.bind((HOST, args.port))
    server.listen(4)
    port = server.getsockname()[1]
    for udp_port, request, answer in SEARCH:
        threading.Thread(target=discovery, args=(printer, udp_port, request, answer, port), daemon=True).start()
    printer.log("printer %s listening on %s:%d, images in %s" % (args.model, HOST, port, os.path.abspath(args.out)))
    try:
        while True:
            sock, _ = server.accept()
            printer.connections += 1
            Connection(printer, sock, printer.connections).start()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    sys.exit(main())
