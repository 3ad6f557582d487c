#!/bin/sh
# Starts the shop server stand-in (shop.ShopServer) on 127.0.0.1: run.sh [port=8089] [customer token lifetime s=3600]; run from the project root.
G=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}
mkdir -p /tmp/shop-stand-in && javac -d /tmp/shop-stand-in -cp "$G" stubs/shop/shop/*.java && exec java -cp "/tmp/shop-stand-in:$G" shop.ShopServer "$@"
