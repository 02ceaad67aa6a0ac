// Stand-in for the Family Table back end (REST API and Socket.IO chat), written from the app's calls; in-memory state; not the real server.
// This file: start-up. One process: REST on FT_API_PORT (default 8090), Socket.IO 2.x chat on FT_CHAT_PORT
// (default 9100), both bound to FT_HOST (default 127.0.0.1). Uploaded files go to FT_UPLOAD_DIR (default ./uploads).
'use strict';
const fs = require('fs');
const http = require('http');
const path = require('path');
const socketio = require('socket.io');
const attachChat = require('./chat');
const createApi = require('./rest');

const HOST = process.env.FT_HOST || '127.0.0.1';
const API_PORT = Number(process.env.FT_API_PORT || 8090);
const CHAT_PORT = Number(process.env.FT_CHAT_PORT || 9100);
const UPLOAD_DIR = path.resolve(process.env.FT_UPLOAD_DIR || path.join(__dirname, 'uploads'));
fs.mkdirSync(UPLOAD_DIR, { recursive: true });

const chatServer = http.createServer();
const io = socketio(chatServer, { serveClient: false });
const chat = attachChat(io, { apiPort: API_PORT, uploadDir: UPLOAD_DIR });
const api = http.createServer(createApi({ uploadDir: UPLOAD_DIR, chat }));

api.listen(API_PORT, HOST, () => console.log(`REST  http://${HOST}:${API_PORT}/family-table-app/api/`));
chatServer.listen(CHAT_PORT, HOST, () => console.log(`chat  http://${HOST}:${CHAT_PORT}/ (socket.io 2)`));
for (const sig of ['SIGINT', 'SIGTERM']) process.on(sig, () => process.exit(0));
