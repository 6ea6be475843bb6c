#!/usr/bin/python3
# Stand-in for the app-update FTP server that FTPUtils reads (MainActivity's update check).
# Serves a folder (default: root/ beside this script: apps.xml and android/apks/<file>) on 127.0.0.1
# with pyftpdlib (Debian's python3-pyftpdlib), for the login FTPUtils uses by default.
# Prints "port N" once listening; --port 0 takes a free port.
import argparse
import os

from pyftpdlib.authorizers import DummyAuthorizer
from pyftpdlib.handlers import FTPHandler
from pyftpdlib.servers import FTPServer

parser = argparse.ArgumentParser()
parser.add_argument("--port", type=int, default=2121)
parser.add_argument("--root", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "root"))
parser.add_argument("--user", default="YOUR_FTP_USER")
parser.add_argument("--password", default="YOUR_FTP_PASSWORD")
args = parser.parse_args()

authorizer = DummyAuthorizer()
authorizer.add_user(args.user, args.password, args.root, perm="elr")
FTPHandler.authorizer = authorizer
server = FTPServer(("127.0.0.1", args.port), FTPHandler)
print("port %d" % server.address[1], flush=True)
server.serve_forever()
