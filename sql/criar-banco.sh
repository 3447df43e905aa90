#!/usr/bin/env bash
# Sets the SYSDBA password, starts Firebird 3.0 and makes a fresh database from schema.sql.
# Usage (as root): bash sql/criar-banco.sh [database file]   (default /var/lib/firebird/3.0/data/compra.fdb)
set -euo pipefail
cd "$(dirname "$0")"
BANCO="${1:-/var/lib/firebird/3.0/data/compra.fdb}"
SENHA="${FIREBIRD_SENHA:-masterkey}"
SEC=/var/lib/firebird/3.0/system/security3.fdb
service firebird3.0 stop > /dev/null 2>&1 || true
pkill -f fbguard > /dev/null 2>&1 || true
sleep 1
echo "create or alter user SYSDBA password '$SENHA' using plugin Srp; commit;" | isql-fb -q -user SYSDBA "$SEC"
chown firebird:firebird "$SEC"
service firebird3.0 start
for i in $(seq 1 30); do
  (echo > /dev/tcp/127.0.0.1/3050) > /dev/null 2>&1 && break
  sleep 1
done
rm -f "$BANCO"
mkdir -p "$(dirname "$BANCO")"
chown firebird:firebird "$(dirname "$BANCO")"
{ echo "create database 'localhost:$BANCO' user 'SYSDBA' password '$SENHA' default character set UTF8;"; cat schema.sql; } \
  | isql-fb -q -bail -user SYSDBA -password "$SENHA"
echo "database ready: localhost:$BANCO"
