#!/bin/sh
# Packs the install folder's var/log into the archive that the settings daemon's getFile streams.
dir=$(cd "$(dirname "$0")/.." && pwd)
rm -f /tmp/msh-ds-logs.tgz
tar -czf /tmp/msh-ds-logs.tgz -C "$dir/var" log
